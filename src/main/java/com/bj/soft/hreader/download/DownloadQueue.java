/*
 * Book ids that every thread shares through one static synchronized list.
 */
package com.bj.soft.hreader.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadQueue {
	public static final List<String> bookIds = Collections.synchronizedList(new ArrayList<String>());
}
