#!/usr/bin/env bash
# Puts the classes of every library AAR (classes.jar and libs/*.jar) into the class output folder,
# once per AAR: Maven resolves AARs but puts none on a class path.
set -euo pipefail
aars=$(readlink -f "$1"); out=$(readlink -f "$2")
mkdir -p "$out" "$aars/.unpacked"
for f in "$aars"/*.aar; do
  n=$(basename "$f"); stamp="$aars/.unpacked/$n"
  [ "$stamp" -nt "$f" ] && [ -f "$out/.aars-unpacked" ] && continue
  d=$(mktemp -d)
  (cd "$d" && jar xf "$f" classes.jar libs 2>/dev/null || true)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j")
  done
  rm -rf "$d"; touch "$stamp"
done
rm -rf "$out/META-INF/versions"
touch "$out/.aars-unpacked"
