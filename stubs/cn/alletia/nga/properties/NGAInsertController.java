package cn.alletia.nga.properties;

public interface NGAInsertController extends NGAdController {
    void cancelAd();

    void closeAd();
}
