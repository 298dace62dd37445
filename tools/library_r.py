#!/usr/bin/env python3
"""Writes an R.java for each AAR package, holding the symbols of that AAR's R.txt with the app's ids.

Usage: library_r.py <app R.txt> <output source dir> <unpacked aar dir>...
"""
import os
import re
import sys


def symbols(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def main():
    app = symbols(sys.argv[1])
    out = sys.argv[2]
    packages = {}
    for aar in sys.argv[3:]:
        r_txt = os.path.join(aar, "R.txt")
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.isfile(r_txt) or not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        types = packages.setdefault(package, {})
        for (kind, name) in symbols(r_txt):
            if (kind, name) in app:
                types.setdefault(kind, set()).add((name,) + app[(kind, name)])
    for package, types in packages.items():
        if not types:
            continue
        folder = os.path.join(out, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for kind in sorted(types):
                f.write("  public static final class %s {\n" % kind)
                for name, java_type, value in sorted(types[kind]):
                    f.write("    public static %s %s = %s;\n" % (java_type, name, value))
                f.write("  }\n")
            f.write("}\n")


if __name__ == "__main__":
    main()
