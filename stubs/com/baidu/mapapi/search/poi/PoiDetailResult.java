// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu search SDK, not served here).
// The stand-in PoiSearch does no detail searches, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
