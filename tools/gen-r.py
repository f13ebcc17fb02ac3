#!/usr/bin/env python3
"""Writes R.java for the app's packages (every name) and for each unpacked AAR (its own names), values from aapt's R.txt."""
import os, re, sys, glob

T = sys.argv[1]
APP_PACKAGES = ["com.laiyue.hu", "zyxd.ycm.live", "zyxd.fish.chat", "zyxd.ycm.av", "com.jaltavel.baselibrary"]

def read_symbols(path):
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out

final = read_symbols(os.path.join(T, "R.txt"))

def write(package, names):
    types = {}
    for (t, n) in sorted(names):
        if (t, n) in final:
            types.setdefault(t, []).append((n,) + final[(t, n)])
    d = os.path.join(T, "generated-sources", "r", *package.split("."))
    os.makedirs(d, exist_ok=True)
    lines = [f"package {package};", "", "public final class R {"]
    for t in sorted(types):
        lines.append(f"  public static final class {t} {{")
        for n, kind, value in types[t]:
            if kind == "int[]":
                lines.append(f"    public static final int[] {n} = {value};")
            else:
                lines.append(f"    public static final int {n} = {value};")
        lines.append("  }")
    lines.append("}")
    text = "\n".join(lines) + "\n"
    f = os.path.join(d, "R.java")
    if not os.path.exists(f) or open(f, encoding="utf-8").read() != text:
        open(f, "w", encoding="utf-8").write(text)

for p in APP_PACKAGES:
    write(p, final.keys())
# banner/BannerAttrParser reads the BannerViewPager attributes (declared in the app's attrs.xml) through the library's R
write("com.zhpan.bannerview", [k for k in final if k[0] == "styleable" and k[1].startswith("BannerViewPager")])
done = set(APP_PACKAGES + ["com.zhpan.bannerview"])
for aar in sorted(glob.glob(os.path.join(T, "aar", "main", "*"))):
    rtxt, man = os.path.join(aar, "R.txt"), os.path.join(aar, "AndroidManifest.xml")
    if not (os.path.exists(rtxt) and os.path.exists(man)):
        continue
    m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
    if not m or m.group(1) in done or os.path.getsize(rtxt) == 0:
        continue
    done.add(m.group(1))
    write(m.group(1), read_symbols(rtxt).keys())
