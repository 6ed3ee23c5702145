/*
 * Holds in-memory lists and string-keyed maps of org, person, category, group and action records,
 * with one getter and one setter per collection. Each getter replaces a null field with a fresh
 * empty collection before returning it, so callers never get null, even after a setter was given
 * null. Getters return the stored object itself, so any change a caller makes to it is seen by
 * every later reader.
 */
package com.youth.weibang.module;

import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于存储列表的临时数据
 *
 */
public class ListDataCache {

    /**
     * A ConcurrentHashMap, so it rejects null keys and null values.
     */
    private ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsersByOrg = new ConcurrentHashMap<>();

    /**
     * A plain ArrayList, unlike the map fields, so it is not synchronized.
     */
    private List<OrgListDef> orgs = new ArrayList<>();

    private ConcurrentHashMap<String, List<PersonInfoDef>> personsByOrg = new ConcurrentHashMap<>();

    private List<CategoryListDef> categories = new ArrayList<>();

    private ConcurrentHashMap<String, List<GroupUserListDef>> groupUsersByGroup = new ConcurrentHashMap<>();

    private List<GroupListDef> groups = new ArrayList<>();

    public List<ActionListDef> getActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }

    /**
     * Stores the given list by reference, without copying; null is allowed and becomes an empty
     * list on the next getActions call.
     */
    public void setActions(List<ActionListDef> actions) {
        this.actions = actions;
    }

    /**
     * Replaces the whole map by reference, unlike a put into the map that getActionUsers returns.
     */
    public void setActionUsers(ConcurrentHashMap<String, List<ActionUserListDef>> actionUsersByAction) {
        this.actionUsersByAction = actionUsersByAction;
    }

    public ConcurrentHashMap<String, List<ActionUserListDef>> getActionUsers() {
        if (actionUsersByAction == null) {
            actionUsersByAction = new ConcurrentHashMap<>();
        }
        return actionUsersByAction;
    }

    /**
     * Declared after its accessors, but field initializers still run at construction, so it starts
     * as an empty map.
     */
    private ConcurrentHashMap<String, List<ActionUserListDef>> actionUsersByAction = new ConcurrentHashMap<>();

    private List<ActionListDef> actions = new ArrayList<>();


    public void setCategories(List<CategoryListDef> categories) {
        this.categories = categories;
    }

    /**
     * Follows the same reference-storing rule as the other setters.
     */
    public void setPersonsByOrg(ConcurrentHashMap<String, List<PersonInfoDef>> personsByOrg) {
        this.personsByOrg = personsByOrg;
    }

    public List<CategoryListDef> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public void setGroups(List<GroupListDef> groups) {
        this.groups = groups;
    }

    public void setGroupUsers(ConcurrentHashMap<String, List<GroupUserListDef>> groupUsersByGroup) {
        this.groupUsersByGroup = groupUsersByGroup;
    }

    public ConcurrentHashMap<String, List<PersonInfoDef>> getPersonsByOrg() {
        if (personsByOrg == null) {
            personsByOrg = new ConcurrentHashMap<>();
        }
        return personsByOrg;
    }

    public void setOrgs(List<OrgListDef> orgs) {
        this.orgs = orgs;
    }

    public void setOrgUsers(ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUsersByOrg) {
        this.orgUsersByOrg = orgUsersByOrg;
    }

    public List<GroupListDef> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public ConcurrentHashMap<String, List<GroupUserListDef>> getGroupUsers() {
        if (groupUsersByGroup == null) {
            groupUsersByGroup = new ConcurrentHashMap<>();
        }
        return groupUsersByGroup;
    }

    public List<OrgListDef> getOrgs() {
        if (orgs == null) {
            orgs = new ArrayList<>();
        }
        return orgs;
    }

    public ConcurrentHashMap<String, List<OrgUserListDefRelational>> getOrgUsers() {
        if (orgUsersByOrg == null) {
            orgUsersByOrg = new ConcurrentHashMap<>();
        }
        return orgUsersByOrg;
    }

}
