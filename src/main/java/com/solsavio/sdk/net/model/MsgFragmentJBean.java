/*
 * Wraps the message list in one field that starts empty, so getData is not null unless the code
 * that fills it replaces the list. Datas entries are read-only except read, which can be set to
 * mark a message read without a new fetch.
 */
package com.solsavio.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages; content is HTML, read 0 = unread.
 */
public class MsgFragmentJBean {
    private List<Datas> data = new ArrayList<Datas>();

    public List<Datas> getData() {
        return data;
    }

    public static class Datas {
        private String id;
        private String title;
        private String date;
        private String author;
        private String content;
        private int read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
