#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes on the class path, brings in react-native-splash-screen from npm,
# and runs Debian's aapt over the app's and the libraries' resources to make target/resources.apk and every R class.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/splash"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/splash"

# react-native-splash-screen: SplashScreen.java and its res, from the npm package
SPLASH_VERSION=3.3.0
if [ ! -d "$T/npm/node_modules/react-native-splash-screen" ]; then
  mkdir -p "$T/npm"
  (cd "$T/npm" && npm install --no-save --no-audit --no-fund --ignore-scripts "react-native-splash-screen@$SPLASH_VERSION" >/dev/null)
fi
SPLASH="$T/npm/node_modules/react-native-splash-screen/android/src/main"
# the app supplies launch_screen itself: the package's alias of it is left out
rm -rf "$T/splash-res" && cp -r "$SPLASH/res" "$T/splash-res" && rm "$T/splash-res/values/refs.xml"
mkdir -p "$T/generated-sources/splash/org/devio/rn/splashscreen"
cp "$SPLASH/java/org/devio/rn/splashscreen/SplashScreen.java" "$T/generated-sources/splash/org/devio/rn/splashscreen/"

res_dirs=()
packages=(com.minolio.ecommerce.gravity com.evdedex.infra.messaging com.evdedex.infra.messaging_ui org.devio.rn.splashscreen)
for scope_dir in "$T"/aars/*; do
  scope=$(basename "$scope_dir")
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$T/aar/$name"
    mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [ -d "$out/res" ] && [ "$scope" != test ]; then
      # aapt v1 (API 29) reads neither API 30+ resource folders nor three newer res forms: rewrite the copies
      find "$out/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
      find "$out/res" -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
        s/\s*<item name="android:lStar">[^<]*<\/item>//g;
        s/\s*<attr name="android:lStar"\s*\/>//g;
        s/\s*android:lStar="[^"]*"//g;' {} +
      res_dirs+=(-S "$out/res")
      pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      packages+=("$pkg")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.minolio\.ecommerce$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" -S "$T/splash-res" \
  -A src/main/assets \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.apk" \
  --extra-packages "$extra"

# Robolectric finds the resources through this file on the test class path
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.apk" src/main/AndroidManifest.xml \
  > "$T/test-classes/com/android/tools/test_config.properties"
