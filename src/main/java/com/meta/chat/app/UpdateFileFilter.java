/*
 * Accepts any file whose name contains "UPDATE" anywhere, case-sensitively; the directory argument
 * is ignored.
 */
package com.meta.chat.app;

import java.io.File;
import java.io.FilenameFilter;

class UpdateFileFilter implements FilenameFilter {
    final UpdateService service;

    UpdateFileFilter(UpdateService service) {
        this.service = service;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.contains("UPDATE");
    }
}
