/*
 * Filename filter that accepts only names ending in .ivs, which limits the external-storage skin
 * listing to package files.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class IvsFileFilter implements FilenameFilter {
    final SkinListAdapter adapter;

    IvsFileFilter(SkinListAdapter adapter)
    {
    	this.adapter = adapter;
    }

    public boolean accept(final File dir, final String name) {
        return name.endsWith(".ivs");
    }
}
