#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes where an APK would bundle them (target/classes, or
# target/test-classes for Robolectric's own), runs Debian's aapt for R and the resource package,
# and writes the test_config.properties that tells Robolectric where the app is.
set -euo pipefail
target=$PWD/target
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

resources=()
packages=()
for kind in main test; do
	classes=$target/classes
	[ $kind = test ] && classes=$target/test-classes
	for aar in "$target/aars/$kind"/*.aar; do
		[ -e "$aar" ] || continue
		dir=${aar%.aar}
		rm -rf "$dir"
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
		done
		if [ $kind = main ]; then
			[ -d "$dir/res" ] && resources+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.myapp.Cute.Teddy.Bear.Wallpaper
EOF
