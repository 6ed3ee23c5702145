/*
 * Gives a ListDataCache the names the contact pickers call. It is filled by passing the eight
 * lists and maps of an existing cache through the base setters, and its getters simply forward to
 * the base getters.
 */
package com.youth.weibang.module;

import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonInfoDef;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The contact list cache as the contact pickers read it: the same data as ListDataCache, under
 * the picker's names.
 */
public class ContactCache extends ListDataCache {

    public ContactCache() {
    }

    /**
     * A null cache leaves every list at ListDataCache's defaults.
     */
    public ContactCache(ListDataCache cache) {
        if (cache != null) {
            setCategories(cache.getCategories());
            setPersonsByOrg(cache.getPersonsByOrg());
            setOrgs(cache.getOrgs());
            setOrgUsers(cache.getOrgUsers());
            setGroups(cache.getGroups());
            setGroupUsers(cache.getGroupUsers());
            setActions(cache.getActions());
            setActionUsers(cache.getActionUsers());
        }
    }

    public List<CategoryListDef> getCategoryList() {
        return getCategories();
    }

    /**
     * Category users are served from the persons-by-org map, so both names read the same data.
     */
    public ConcurrentHashMap<String, List<PersonInfoDef>> getCategoryUsers() {
        return getPersonsByOrg();
    }

    public List<OrgListDef> getOrgList() {
        return getOrgs();
    }

    public List<GroupListDef> getGroupList() {
        return getGroups();
    }

    public List<ActionListDef> getActionList() {
        return getActions();
    }
}
