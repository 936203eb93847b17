package com.iflytek.shadows;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Shadow of AssetManager's listing, as Android lists a folder of the APK's assets: its files and
 * folders one level down. Robolectric's own listing gives every file below the folder with its
 * path ("theme_green/theme.ini", ...) and no folders; everything else is Robolectric's.
 */
@Implements(AssetManager.class)
public class ShadowAssetDirs extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		Set<String> names = new LinkedHashSet<String>();
		for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
