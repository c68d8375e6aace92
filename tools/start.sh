#!/usr/bin/env bash
# The start command: builds what it needs and runs the app under Robolectric from its launcher,
# against the back-end stand-in on 127.0.0.1 (and, with --device NAME, a device stand-in on the air),
# following the steps given: click:ID_OR_TEXT  type:ID=TEXT  back  wait:MS
# e.g. tools/start.sh --device "XSound Go" "click:Quick Start" "type:et_email=a@b.c" back
set -euo pipefail
cd "$(dirname "$0")/.."
device=()
if [ "${1:-}" = "--device" ]; then
  device=(-Ddevice="$2")
  shift 2
fi
steps=$(IFS=';'; echo "$*")
exec mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" "${device[@]}"
