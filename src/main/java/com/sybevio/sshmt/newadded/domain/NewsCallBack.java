/*
 * Receives announcement titles and contents as index-aligned lists.
 */
package com.sybevio.sshmt.newadded.domain;

import java.util.List;

public interface NewsCallBack {
    // success
    public void onSucess(List<String> titleList, List<String> contentList);
}
