#!/bin/bash
# Starts the app on this machine: builds it, starts the stand-ins from stubs/ that it needs,
# then runs the launcher activity under Robolectric (host.AppHost), which reads commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/mvn-src.sh -B -q test-compile -DskipTests >&2
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host-classpath.txt >&2
launcher=$(python3 - <<'PY'
import xml.etree.ElementTree as ET
A = "{http://schemas.android.com/apk/res/android}"
for act in ET.parse("src/main/AndroidManifest.xml").getroot().iter("activity"):
    for f in act.iter("intent-filter"):
        if any(c.get(A + "name") == "android.intent.category.LAUNCHER" for c in f.iter("category")):
            print(act.get(A + "name"))
PY
)
app=$(sed -n 's/.*<application android:name="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
for cls in "$app" "$launcher"; do
  if [ ! -f "target/classes/${cls//.//}.class" ]; then
    echo "Can't start: $cls doesn't compile yet (it is still on the build list, build-excludes.txt)." >&2
    exit 1
  fi
done
CP="target/test-classes:target/classes:$(cat target/host-classpath.txt)"
JAVA_OPTS=(-Xmx2g -Drobolectric.usePreinstrumentedJars=false)
# The backend stand-in (stubs/backend) on a free loopback port, unless APP_BACKEND names one already;
# its log, with the SMS codes it "sends", goes to target/backend.log.
if [ -z "${APP_BACKEND:-}" ]; then
  java -Xmx512m -Drobolectric.usePreinstrumentedJars=false -cp "$CP" backend.BackendRun --port 0 \
    --seed stubs/backend/seed.json >target/backend.log 2>target/backend.err &
  backend_pid=$!
  trap 'kill $backend_pid 2>/dev/null' EXIT
  for _ in $(seq 120); do
    APP_BACKEND=$(sed -n '1s/^backend listening on //p' target/backend.log)
    [ -n "$APP_BACKEND" ] && break
    kill -0 $backend_pid 2>/dev/null || { cat target/backend.err >&2; exit 1; }
    sleep 0.5
  done
  [ -n "$APP_BACKEND" ] || { echo "The backend stand-in did not start (target/backend.err)." >&2; exit 1; }
  echo "backend stand-in at $APP_BACKEND (SMS codes in target/backend.log)" >&2
fi
java "${JAVA_OPTS[@]}" -Dapp.backend="$APP_BACKEND" -cp "$CP" org.junit.runner.JUnitCore host.AppHost
