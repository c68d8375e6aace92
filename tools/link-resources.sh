#!/usr/bin/env bash
# Links the app's resources with every AAR's res/ into one resource apk (Debian's aapt2),
# generating R for the app, for each AAR package and for the packages the code imports an R from.
# Called by the pom (generate-sources); run from the project root: tools/link-resources.sh TARGET_DIR
set -euo pipefail
T=${1:-target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages the code imports besides the app's own
EXTRA=com.obvomex.widget:com.obvomex.tool:com.obvomex.bluetoothlib:com.sahooz.library:org.jaaksi.pickerview:com.obvomex.tribit.moduledevice:com.obvomex.tribit.utils:com.obvomex.tribit.module_device:com.bradalor.colorPicker:me.yokeyword.fragmentation:com.obvomex.commondialog
# unpack each AAR that Maven copied (maven-dependency-plugin has no archiver for .aar)
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
rm -rf "$T/res-flat" "$T/res-patched" "$T/generated-sources/r"
mkdir -p "$T/res-flat" "$T/res-patched" "$T/generated-sources/r"
overlays=()
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # Debian's framework-res.apk is API 29: drop the few library entries that need a newer framework
  cp -r "$d/res" "$T/res-patched/$name"
  { grep -rl 'android:lStar' "$T/res-patched/$name" || true; } | xargs -r sed -i '/android:lStar/d'
  aapt2 compile --dir "$T/res-patched/$name" -o "$T/res-flat/$name.zip"
  overlays+=(-R "$T/res-flat/$name.zip")
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
cat src/main/stable-ids/*.txt > "$T/stable-ids.txt" 2>/dev/null || : > "$T/stable-ids.txt"
EXTRA=$(echo "$EXTRA" | tr ':' '\n' | grep -vx com.obvomex.tribit | sort -u | paste -sd:)
aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay --allow-reserved-package-id \
  --no-version-vectors --stable-ids "$T/stable-ids.txt" --custom-package com.obvomex.tribit \
  --extra-packages "$EXTRA" --java "$T/generated-sources/r" -A src/main/assets \
  "${overlays[@]}" -R "$T/res-flat/app.zip" -o "$T/resources.apk"
