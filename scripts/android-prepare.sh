#!/usr/bin/env bash
# Opens the AARs that Maven copied, puts their classes on the class path, links the app's res with
# theirs through Debian's aapt (making R), and tells Robolectric where the manifest and resources are.
set -euo pipefail
B="$1"; T="$B/target"; AAR="$T/aar"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
rm -rf "$AAR"; mkdir -p "$AAR"
for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar); mkdir -p "$AAR/$n"
    (cd "$AAR/$n" && jar xf "$f" classes.jar AndroidManifest.xml res 2>/dev/null || true)
done
for j in "$AAR"/*/classes.jar; do (cd "$T/classes" && jar xf "$j"); done
rm -rf "$T/classes/META-INF"
RES=(); PKGS=(lib.core.app)
for d in "$AAR"/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
        RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
    $([ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets") --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/android/out.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.kakajapan.word\n' \
    "$B/src/main/AndroidManifest.xml" "$T/android/out.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
