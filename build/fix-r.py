"""Gives R's ColorStateListItem styleable back its android:lStar attribute (API 31), which aapt v1 can't
link against API 29's framework: AndroidX reads ColorStateListItem_android_lStar when it inflates a colour
state list. The framework id of android:lStar is inserted in id order and the indices after it move up."""
import os, re, sys

LSTAR = 0x01010647
for d, _, fs in os.walk(sys.argv[1]):
    if 'R.java' not in fs:
        continue
    p = os.path.join(d, 'R.java')
    s = open(p, encoding='utf-8').read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', s)
    if not m or 'ColorStateListItem_android_lStar' in s:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', m.group(2))]
    at = sum(1 for i in ids if i < LSTAR)
    ids.insert(at, LSTAR)
    s = s[:m.start()] + m.group(1) + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        }' + s[m.end():]
    s = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
               lambda k: k.group(1) + str(int(k.group(2)) + (int(k.group(2)) >= at)) + ';', s)
    s = s.replace('public static final int ColorStateListItem_android_alpha',
                  'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_android_alpha' % at)
    open(p, 'w', encoding='utf-8').write(s)
