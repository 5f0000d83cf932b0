#!/bin/bash
# Run by Maven (exec-maven-plugin) after it copies the AARs to target/aar: unpacks each, puts its
# classes on the class path, links the app's resources with theirs through Debian's aapt (R and
# target/app.apk) and writes the test config that Robolectric reads to find them.
set -e
cd target
rm -rf r && mkdir -p r classes test-classes/com/android/tools
res= packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && mkdir $dir && unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d classes
  [ -d $dir/res ] && res="$res -S $dir/res"
  packages="$packages:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} -J r -F app.apk
printf '%s\n' "android_merged_manifest=$PWD/../src/main/AndroidManifest.xml" "android_resource_apk=$PWD/app.apk" \
  android_custom_package=com.z74.tweetsearch002 > test-classes/com/android/tools/test_config.properties
