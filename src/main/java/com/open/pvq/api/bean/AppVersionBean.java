/*
 * The reply of the update check. Its nested DataBean carries the offered version name, a
 * description and a url, each with a getter and setter.
 */
package com.open.pvq.api.bean;

/**
 * The update check's reply.
 */
public class AppVersionBean {

    /**
     * A static nested class can be created without an enclosing AppVersionBean instance.
     */
    public static class DataBean {
        private String versionName;
        private String desc;
        private String url;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
