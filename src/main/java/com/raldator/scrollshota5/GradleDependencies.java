/*
 * Holds the dependency declarations of a Gradle build as Groovy DSL text, one declaration per
 * array element, each indented by four spaces as it would sit inside a dependencies block. Nothing
 * in this class reads or changes the array, so it is plain data for whatever code uses it.
 */
package com.raldator.scrollshota5;

/**
 * Has no instance state; all content is in the static array.
 */
public final class GradleDependencies {
    /**
     * Final fixes only the array reference, so any caller can still overwrite elements. The first
     * entry pulls in every jar and aar file from the local libs directory, and the last depends on
     * another module of the same build by project path rather than by coordinates.
     */
    public static final String[] lines = new String[]{
            "    implementation fileTree(dir: 'libs', include: ['*.jar','*.aar'])",
"    implementation 'androidx.appcompat:appcompat:1.2.0'",
"    implementation 'androidx.constraintlayout:constraintlayout:2.0.0'",
"    implementation 'com.gitee.dvoyages:Android_RaldatorSdk_cn:3.0.0'",
"    implementation 'com.gitee.dvoyages:Android_RaldatorAd_cn:3.2.1'",
"    implementation 'com.github.likaiyuan559:TouchEffects:0.4.1'",
"    implementation 'com.tencent.bugly:crashreport:4.0.4'",
"    implementation 'com.github.open-android:WheelPicker:v1.0.0'",
"    implementation 'com.ms:Banner-androidx:2.3.17'",
"    implementation 'com.romandanylyk:pageindicatorview:1.0.3'",
"    implementation 'com.github.bumptech.glide:glide:4.11.0'",
"    implementation 'jp.wasabeef:glide-transformations:4.1.0'",
"    implementation 'com.github.bigmanLau:CardviewFix:1.0.3'",
"    implementation 'org.litepal.guolindev:core:3.2.3'",
"    implementation 'com.blankj:utilcode:1.29.0'",
"    implementation 'com.github.goweii:AnyLayer:2.5.0'",
"    implementation 'com.google.android:flexbox:1.1.0'",
"    implementation 'com.theartofdev.edmodo:android-image-cropper:2.8.+'",
"    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
"    implementation 'com.xw.repo:bubbleseekbar:3.20'",
"    implementation 'com.google.android.material:material:1.2.1'",
"    implementation 'com.makeramen:roundedimageview:2.3.0'",
"    implementation 'com.github.yalantis:ucrop:2.2.5'",
"    implementation 'com.github.smarxpan:NotchScreenTool:0.0.1'",
"    implementation 'com.plattysoft.leonids:LeonidsLib:1.3.2'",
"    implementation 'com.ifadai:particlesmasher:1.0.1'",
"    implementation 'com.raldator.security:security:1.0.0'",
"    implementation 'org.greenrobot:eventbus:3.2.0'",
"    implementation 'com.tencent.map.geolocation:TencentLocationSdk-openplatform:7.3.0'",
"    implementation project(path: ':myCameraX')",
    };
}
