/*
 * Wraps a book's chapter list and finds a chapter either by its position in the list or by its
 * chapter id.
 */
package com.bj.soft.hreader.bean;

import java.util.List;

public class QReaderChapListInfo {
	private final List<QReaderChapInfo> chapterinfos;

	public QReaderChapListInfo(List<QReaderChapInfo> chapterinfos) {
		this.chapterinfos = chapterinfos;
	}

	public List<QReaderChapInfo> getChapterinfos() {
		return chapterinfos;
	}

	public QReaderChapInfo getChapterByListId(int index) {
		// The index is a position in the list, not a chapter id; an index out of range throws.
		return chapterinfos.get(index);
	}

	public QReaderChapInfo getByChapterId(int chapId) {
		// A linear scan that returns the first match, or null when no chapter has the id.
		for (QReaderChapInfo chapInfo : chapterinfos) {
			if (chapInfo.getChapId() == chapId) {
				return chapInfo;
			}
		}
		return null;
	}
}
