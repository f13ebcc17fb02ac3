#!/bin/bash
# Unpacks the AAR dependencies, runs Debian's aapt over the app's and the libraries' res/,
# and writes the R classes (app packages in full, each library's R with its own names).
# Usage: tools/android-res.sh <build dir> <framework-res.apk>
set -euo pipefail
T="$1"; FW="$2"
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = aar-files dir, $2 = target dir
  mkdir -p "$2"
  for d in "$2"/*/; do [ -d "$d" ] && [ ! -f "$1/$(basename "$d").aar" ] && rm -rf "$d"; done
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    local n; n=$(basename "$a" .aar)
    [ -d "$2/$n" ] && continue
    mkdir -p "$2/$n.tmp" && (cd "$2/$n.tmp" && jar xf "$a")
    if [ -d "$2/$n.tmp/res" ]; then
      # aapt (v1) can't read newer forms: fix the unpacked copy only
      find "$2/$n.tmp/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)$' -exec rm -rf {} +
      find "$2/$n.tmp/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr [^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#(<attr )format="[^"]*"\s+(name="android:[^"]*")#\1\2#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
      if [ -d "$2/$n.tmp/res" ]; then
        for f in $(grep -rl '"@id/' "$2/$n.tmp/res" --include='*.xml' 2>/dev/null || true); do
          sed -i -E 's#"@id/#"@+id/#g' "$f"
        done
      fi
    fi
    mv "$2/$n.tmp" "$2/$n"
  done
}
unpack "$T/aar-files/main" "$T/aar/main"
[ -d "$T/aar-files/test" ] && unpack "$T/aar-files/test" "$T/aar/test"

RES=(-S src/main/res)
for d in "$T"/aar/main/*/res; do [ -d "$d" ] && RES+=(-S "$d"); done
mkdir -p "$T/aapt-r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -I "$FW" "${RES[@]}" \
  -J "$T/aapt-r" --output-text-symbols "$T" -F "$T/resources.ap_"
# aapt refuses the emoji pictures' bracketed names ("[微笑].webp"): they join the archive's assets/emoji/ after it
python3 - "$T/resources.ap_" src/main/emoji <<'PY'
import os, sys, zipfile
with zipfile.ZipFile(sys.argv[1], "a") as z:
    for n in sorted(os.listdir(sys.argv[2])): z.write(os.path.join(sys.argv[2], n), "assets/emoji/" + n)
PY
python3 tools/gen-r.py "$T"
