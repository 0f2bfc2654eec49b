/*
 * Lets a request expose its files to upload, keyed by String names.
 */
package com.belvilor.android.framework.lib.request;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

	public Map<String, File> getFileUploads();
}
