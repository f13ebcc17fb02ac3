#!/bin/bash
# Runs Maven with compiler messages pointing at src/main/java and stubs/ instead of the build's copies.
# For developers working side by side (unset in CI):
#   BUILD_DIR=target-x        a build folder of one's own
#   TRY_INCLUDE=file          paths (as in build-excludes.txt) to build although the build list names them
#   WIP_EXCLUDES=folder       every *.exclude file there names new files still in progress, left out of the build
cd "$(dirname "$0")/.."
ARGS=()
dir="${BUILD_DIR:-target}"
if [ -n "${TRY_INCLUDE:-}${WIP_EXCLUDES:-}" ]; then
  mkdir -p "$dir"
  { if [ -n "${TRY_INCLUDE:-}" ]; then grep -vxF -f "$TRY_INCLUDE" build-excludes.txt; else cat build-excludes.txt; fi
    [ -n "${WIP_EXCLUDES:-}" ] && cat "$WIP_EXCLUDES"/*.exclude 2>/dev/null; true; } > "$dir/excludes-all.txt"
  ARGS+=("-Dbuild.excludes=$PWD/$dir/excludes-all.txt")
fi
[ -n "${BUILD_DIR:-}" ] && ARGS+=("-Dbuild.dir=$BUILD_DIR")
set -o pipefail
mvn "${ARGS[@]}" "$@" 2>&1 | sed -E 's#/(target[^/]*)/build-src/#/src/main/java/#g; s#/(target[^/]*)/build-stubs/#/stubs/#g'
