#!/usr/bin/env bash
# Joins the Android libraries to the build: unpacks each AAR that maven-dependency-plugin copied into
# target/aar (its classes into target/classes, its res/ for aapt), makes R.java and the resource package
# with Debian's aapt, and tells Robolectric where the manifest and resources are.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aarx" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for f in "$t"/aar/*.aar; do
	n=$(basename "$f" .aar) d=$t/aarx/$(basename "$f" .aar)
	if [ ! -f "$t/classes/.aar-$n" ]; then
		rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*'
		done
		touch "$t/classes/.aar-$n"
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
	-S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" "${assets[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bramerel.sami.theme
PROPS
