"""Rewrites a library AAR's res/ for Debian's aapt (v1): drops android:lStar, writes the <id name=".."/>
short form in full, inlines <macro> values (aapt2 resolves them at link time; aapt v1 has no macros)
drops the format of android: attributes that a declare-styleable redeclares, and lets layouts name
ids that are declared further down; dimens with no unit become plain items."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):  # the framework aapt links against is API 29's: drop folders for newer APIs
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>\n?')
for p in files:
    s = open(p, encoding='utf-8').read()
    if '<macro' in s:
        macros.update(MACRO.findall(s))
        open(p, 'w', encoding='utf-8').write(MACRO.sub('\n', s))

def resolve(v):
    while v.startswith('@macro/'):
        v = macros[v[len('@macro/'):]]
    return v

for p in files:
    s = open(p, encoding='utf-8').read()
    t = re.sub(r'^.*android:lStar.*\n', '', s, flags=re.M)
    t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'@macro/[\w.]+', lambda m: resolve(m.group(0)), t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', t)
    if os.path.basename(os.path.dirname(p)).startswith('layout'):
        t = t.replace('"@id/', '"@+id/')  # aapt2 takes ids first named later in a layout
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
