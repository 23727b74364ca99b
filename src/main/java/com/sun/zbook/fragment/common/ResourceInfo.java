/*
 * Plain data holder with public fields and no logic; sites may be null until set.
 */
package com.sun.zbook.fragment.common;

import com.sun.zbook.bookshelf.SiteInfo;

import java.util.ArrayList;

/**
 * A book's chapter and the sites that carry it.
 */
public final class ResourceInfo {
    public String resourceId;
    public int serialId;
    public ArrayList<SiteInfo> sites;
}
