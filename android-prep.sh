#!/usr/bin/env bash
# android-prep.sh - the Android part of a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources, from the project directory, after
# maven-dependency-plugin has copied the AARs into target/aar/main and target/aar/test.
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (test-scope AARs, e.g. androidx.test:monitor, into target/test-classes),
#     because Maven never puts an AAR on a class path;
#  2. runs aapt over the app's res + every AAR's res: R.java for the app and for each
#     library package whose classes use their own R, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail

APP_PACKAGE=${APP_PACKAGE:-com.ralvato.app}
MANIFEST=${MANIFEST:-src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-src/main/res}
APP_ASSETS=${APP_ASSETS:-src/main/assets}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${BUILD_DIR:-target}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=()
extra_pkgs=()
for scope in main test; do
  if [ "$scope" = main ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x="$T/aar/x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$scope" = main ] || continue
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res_args+=(-S "$x/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
    # a library needs its own R class (generated below) if its classes refer to <pkg>/R$...
    # (no grep -q: with pipefail, grep quitting early makes unzip die of SIGPIPE)
    uses_r=$(unzip -p "$x/classes.jar" 2>/dev/null | grep -ac "${pkg//.//}/R\\$" || true)
    if [ "${uses_r:-0}" -gt 0 ]; then
      extra_pkgs+=("$pkg")
    fi
  done
done

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -S "$APP_RES" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK_RES"
     --extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")"
     -J "$T/generated-sources/r" -F "$T/resources.ap_")
echo "${cmd[*]}" > "$T/aapt-command.txt"
"${cmd[@]}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
