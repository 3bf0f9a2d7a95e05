/*
 * Holds five string values (api, class name, service id, service name and a JSON string), each
 * with a plain getter and setter and no validation.
 */
package com.peldatix.digitalmenu_salondemo;

class detailsofrecent {

    /**
     * All five fields are declared on this one line; the json field's accessors are the lowercase
     * getjson/setjson.
     */
    String api,clsname,service_Id,service_name,json;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getClsname() {
        return clsname;
    }

    public void setClsname(String clsname) {
        this.clsname = clsname;
    }

    public String getjson() {
        return json;
    }

    public void setjson(String json) {
        this.json = json;
    }

    public String getService_Id() {
        return service_Id;
    }

    public void setService_Id(String service_Id) {
        this.service_Id = service_Id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

}
