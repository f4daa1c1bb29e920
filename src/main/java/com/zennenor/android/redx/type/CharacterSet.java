/*
 * Pairs each character set with a fixed index and a Windows code page. Lookups in either direction
 * scan values() in declaration order and fall back to Western when nothing matches.
 */
package com.zennenor.android.redx.type;

public enum CharacterSet {
	Korean(0, 949),
	/**
	 * Shares code page 949 with Korean, so fromCodePage(949) returns Korean, the first match.
	 */
	English(1, 949),
	Japanese(2, 932),
	Western(3, 1252),
	CentralEuropean(4, 1250),
	Arabic(5, 1256),
	Baltic(6, 1257),
	Cyrillic(7, 1251),
	Greek(8, 1253),
	Hebrew(9, 1255),
	Thai(10, 874),
	Turkish(11, 1254),
	Vietnamese(12, 1258),
	ChineseSimplified(13, 936),
	ChineseTraditional(14, 950)
	;

	public static final String UTF8_CHARSET = "UTF-8";

	private final int _index;
	private final int _codePage;

	private CharacterSet(int index, int codePage) {
		_index = index;
		_codePage = codePage;
	}

	public int toIndex() {
		return _index;
	}

	public int toCodePage() {
		return _codePage;
	}

	@Deprecated
    public String toICONVDefaultCharSetString() {
    	// For example, Japanese gives "CP932" and Western gives "CP1252".
    	return "CP" + toCodePage();
    }
    
    @Deprecated
    public String toWindowsDefaultCharSetString() {
    	return "Windows-" + toCodePage();
    }
	
	public static CharacterSet fromIndex(int index) {
		for (CharacterSet c : values()) {
			if (c.toIndex() == index)
				return c;
		}
		// Any index outside 0–14 maps to Western.
		return CharacterSet.Western;
	}
	
	public static CharacterSet fromCodePage(int codePage) {
		for (CharacterSet c : values()) {
			if (c.toCodePage() == codePage)
				return c;
		}
		return CharacterSet.Western;
	}
}
