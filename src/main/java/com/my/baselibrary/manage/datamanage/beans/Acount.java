/*
 * Holds one account record as four mutable strings (id, password, shop name, user name) with
 * getters and setters and no checks; AcountBean keeps these records in a map, and any field stays
 * null until its setter runs.
 */
package com.my.baselibrary.manage.datamanage.beans;

public class Acount implements java.io.Serializable {
    private String Id;
    private String Password;
    private String ShopName;
    private String UserName;

    public String getId ()
    {
        return Id;
    }

    public String getPassword ()
    {
        return Password;
    }

    public String getShopName ()
    {
        return ShopName;
    }

    public String getUserName ()
    {
        return UserName;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public void setPassword (String Password)
    {
        this.Password = Password;
    }

    public void setShopName (String ShopName)
    {
        this.ShopName = ShopName;
    }

    public void setUserName (String UserName)
    {
        this.UserName = UserName;
    }

}
