package com.renrafen.parallaxwallpaper.entities;

import java.util.List;

/**
 * A page of a category list as the store server answers it: {"data":{"result":[...]}}.
 */
public class AmberStoreEntity {
    /**
     * Holds only what is parsed from the response. data or result is null when missing, so callers
     * check both.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AmberCategoryEntity> result;

        public List<AmberCategoryEntity> getResult() {
            return result;
        }
    }
}
