package com.lorlatra.common.privacyv2.tools;

import android.content.Context;

/** 工具类,是对资源 使用通用查找资源id的方法. */
public class ResourceUtils {

    /**@param ctx : android.content.Context
     * @param resourceBean ( String defType,String name)
     * @return int type resource id */
    public static int getResourceIdBy(Context ctx, final ResourceBean resourceBean) {
        String defType = resourceBean.getDefType();
        String name = resourceBean.getName();
        // A null name or type returns 0 without querying resources; getIdentifier also returns 0
        // when nothing matches, so 0 always means "not found".
        return defType == null || name == null ? 0 : ctx.getResources().getIdentifier(name, defType, ctx.getPackageName());
    }

    /**
     *
     * @param ctx android.content.Context
     * @param resourceBean (String getDefType,String getName) 
     * @return the result of calling {@link android.content.res.Resources#getInteger(int)} 
     */
    public static int getResourceIntegerValue(Context ctx, final ResourceBean resourceBean) {
        // A missing resource yields id 0 here, and getInteger on id 0 throws
        // Resources.NotFoundException; call checkResourceIdExisted first when the resource may be
        // absent.
        return ctx.getResources().getInteger(ResourceUtils.getResourceIdBy(ctx,resourceBean));
    }

    /**
     * True only when both fields are non-null and the lookup in this app's own package finds an
     * id.
     */
    public static boolean checkResourceIdExisted(Context ctx, final ResourceBean resourceBean) {
        String defType = resourceBean.getDefType();
        String name = resourceBean.getName();
        return defType != null && name != null && ctx.getResources().getIdentifier(name, defType, ctx.getPackageName()) != 0;
    }

    /** @see android.content.res.Resources#getIdentifier(String, String, String) */
    public static class ResourceBean {
        private final String name;
        private final String defType;

        /** @param name Resources.getIdentifier name param
         * @param defType Resources.getIdentifier defType param */
        public ResourceBean(String name, String defType) {
            this.name = name;
            this.defType = defType;
        }

        public String getDefType() {
            return defType;
        }

        public String getName() {
            return name;
        }
    }

}
