// Stand-in for an outside billing SDK's charge info value (com.uuvSqkER.xi49eCgn.vo.Ca95YDG2m, outside
// code; the name is the SDK's own).
package com.uuvSqkER.xi49eCgn.vo;

/** 计费信息. */
public class Ca95YDG2m {
    private String title;
    private String gameName;
    private String itemName;
    private String price;
    private String serviceText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }
}
