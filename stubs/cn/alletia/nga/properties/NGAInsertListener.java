package cn.alletia.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
