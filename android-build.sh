#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their classes on the
# class path (main into target/classes, test into target/test-classes), makes R.java and the
# resource apk with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
base=$(cd "$(dirname "$0")" && pwd)
T=$base/target
X=$T/aars/x
RES=''
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $X $T/$out
  for aar in $T/aars/$scope/*.aar; do
    name=$(basename $aar .aar)
    if [ ! -d $X/$name ]; then
      unzip -qo $aar -d $X/$name
      for jar in $X/$name/classes.jar $X/$name/libs/*.jar; do
        if [ -f $jar ]; then unzip -qo $jar -d $T/$out; fi
      done
    fi
    if [ $scope = main ] && [ -n "$(ls -A $X/$name/res 2>/dev/null)" ]; then RES="$RES -S $X/$name/res"; fi
  done
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml -S $base/src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -F $T/gbis.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=melvino.gbis\n' \
  $base/src/main/AndroidManifest.xml $T/gbis.apk > $T/test-classes/com/android/tools/test_config.properties
