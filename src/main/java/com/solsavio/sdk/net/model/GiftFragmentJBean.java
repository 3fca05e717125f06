/*
 * Wraps the gift list in one field that starts as an empty ArrayList, so getData is not null
 * unless whatever fills the bean replaces the list. Each GiftDatas entry is read-only except had,
 * the one field with a setter.
 */
package com.solsavio.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift list; each gift says whether this user has taken it (had 1, with its code).
 */
public class GiftFragmentJBean {
    private List<GiftDatas> data = new ArrayList<GiftDatas>();

    public List<GiftDatas> getData() {
        return data;
    }

    public static class GiftDatas {
        private String hd;
        private String name;
        private String num;
        private String e_date;
        private String content;
        private String usage;
        private String code;
        private int had;

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getE_date() {
            return e_date;
        }

        public String getContent() {
            return content;
        }

        public String getUsage() {
            return usage;
        }

        public String getCode() {
            return code;
        }

        public int getHad() {
            return had;
        }

        /**
         * Lets had change after the list has arrived, for example to 1 once a gift has been taken,
         * without fetching the list again.
         */
        public void setHad(int had) {
            this.had = had;
        }
    }
}
