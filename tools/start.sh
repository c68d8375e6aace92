#!/usr/bin/env bash
# The start command: builds what it needs and runs the app under Robolectric from its launcher,
# against the back-end stand-in on 127.0.0.1 (and, with --device NAME, a device stand-in on the air),
# following the steps given: click:ID_OR_TEXT  type:ID_OR_HINT=TEXT  back  wait:MS  allow  restart
# battery:N  bluetooth:on|off  device:on|off (see README)
# (--account EMAIL:PASSWORD registers that account on the back-end stand-in first;
# --new-ui runs it as a build with SConfig.IS_NEW_UI_SHOW set would)
# e.g. tools/start.sh --device "XSound Go" "click:Quick Start" back
set -euo pipefail
cd "$(dirname "$0")/.."
opts=()
while [ "${1:-}" = "--device" ] || [ "${1:-}" = "--account" ] || [ "${1:-}" = "--new-ui" ]; do
  if [ "$1" = "--new-ui" ]; then opts+=(-DnewUi=true); shift; continue; fi
  opts+=(-D"${1#--}"="$2")
  shift 2
done
steps=$(IFS=';'; echo "$*")
exec mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" "${opts[@]}"
