#!/bin/bash -e
npm ci
mkdir -p target
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>$(printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.2.0 aar androidx.webkit webkit 1.14.0 aar org.apache.cordova framework 10.1.1 aar org.robolectric android-all 14-robolectric-10818077 jar org.robolectric robolectric 4.18.1 jar junit junit 4.13.2 jar)</dependencies></project>" >pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=l
for f in l/*.aar; do unzip -qod $f.d $f; mv $f.d/classes.jar $f.jar; done
for r in l/*/res $C/res ../src/main/res; do aapt2 compile --dir $r -o $((++i)).zip; done
awk '/class /{c=$5}/int /{n=$4;if(c=="style")gsub("_",".",n);print"com.rentenor.monster:"c"/"n"="substr($6,1,10)}' ../src/main/java/com/rentenor/monster/R.java >ids
aapt2 link -o app.apk -I l/android-all-*.jar --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets -A $C/assets *.zip --stable-ids ids --java g --custom-package com.getcapacitor.android --extra-packages $(sed -n 's/.*package="\([^"]*\).*/\1/p' l/*/AndroidManifest.xml | paste -sd:)
javac -d classes -cp "l/*" $(find ../src $C/java g -name '*.java')
java -cp "classes:l/*:../src/test/resources" org.junit.runner.JUnitCore com.rentenor.monster.MainActivityTest
