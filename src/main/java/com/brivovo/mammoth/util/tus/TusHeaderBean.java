/*
 * Holds the link and thumbnail address, either parsed by Gson from the server's Upload-Info JSON
 * or built directly by TusUploader when the server sends none.
 */
package com.brivovo.mammoth.util.tus;

/**
 * What the upload server says about a finished file: the address to fetch it from (link) and,
 * for pictures and videos, the address of its thumbnail (thump). The server sends it as JSON,
 * e.g. {"link":"https://...","thump":"https://..."}, in the Upload-Info header of the request
 * that completes the upload.
 */
public class TusHeaderBean {
  private String link;
  private String thump;

  /**
   * Gson uses this constructor and fills the fields by name, so the JSON keys must be exactly
   * "link" and "thump".
   */
  public TusHeaderBean() {
  }

  TusHeaderBean(String link, String thump) {
    this.link = link;
    this.thump = thump;
  }

  public String getLink() {
    return link;
  }

  public String getThump() {
    return thump;
  }
}
