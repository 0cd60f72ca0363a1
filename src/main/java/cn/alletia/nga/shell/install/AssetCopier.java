/*
 * Copies files bundled in the app's assets into a directory on the device. copyAssetList opens a
 * file named "list" inside an asset directory and reads it line by line. It treats each line as a
 * file name in that directory and copies that asset through copyAsset into the target directory
 * under the same name. openAsset turns an asset path into an open stream for both the list and the
 * copied files.
 */
package cn.alletia.nga.shell.install;

import android.content.Context;
import android.content.res.AssetManager;

import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.util.FilePath;
import cn.alletia.nga.shell.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetCopier {

    public static final InputStream openAsset(Context context, FilePath assetPath )
        throws IOException
    {
        String assetFilePath = assetPath.getPath() ;
        AssetManager assetManager = context.getApplicationContext().getAssets();
        // An empty path or a missing AssetManager raises IOException. The path must start with a
        // separator, because its first character is dropped: "/dir/list" is opened as "dir/list".
        if (assetFilePath.length() > 0 && null != assetManager) {
            // 去掉路径开头的分隔符
            return assetManager.open(assetFilePath.substring(1, assetFilePath.length()));
        }
        throw new IOException("error file path: " + assetFilePath);
    }

    /**
     * 拷贝单个asset文件。
     * @param context context
     * @param assetPath asset文件路径
     * @param outter 目标目录
     * @return 成功失败
     */
    private static final boolean copyAsset(Context context, FilePath assetPath, FilePath outter)
        throws IOException
    {
        // Returns false without writing anything when the target directory cannot be ensured; I/O
        // errors are thrown after both streams are closed.
        boolean ret = false ;
        if( FileUtils.ensureDir(outter)){
            InputStream in = null ;
            OutputStream out = null ;
            try {
                // The name is appended to a clone of outter rather than to outter itself.
                FilePath file = outter.clone().append( assetPath.getName()) ;
                in = openAsset(context, assetPath ) ;
                out = new FileOutputStream(file.getPath());
                byte[] buff = new byte[4096] ;
                int read = 0 ;
                // read returns -1 at end of stream; ret becomes true only after the whole asset
                // was written.
                while (( read = in.read(buff)) > 0 ) {
                    out.write(buff,0,read);
                }
                ret = true ;
            }finally {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            }
        }
        return ret;
    }

    /**
     * Returns false when the list file cannot be opened or read, or when a listed item is not
     * copied; the first failed item ends the loop.
     */
    public static final boolean copyAssetList(Context context, FilePath asset, FilePath outter){
        // 拼接list文件的路径
        FilePath listPath = asset.clone().append("list") ;
        BufferedReader reader = null ;
        boolean ret = true;
        try {
            reader = openListReader(context, listPath );
            String item = null ;
            // 读取list配置中的文件列表并逐个拷贝
            while (( item = reader.readLine()) != null ) {
                // Each line is used unchanged as a name under asset. A copy error thrown by
                // copyAsset lands in the catch below, and an empty list copies nothing and returns
                // true.
                if (!copyAsset(context, asset.clone().append(item), outter)) {
                    ret = false;
                    break;
                }
            }
        }catch (IOException e){
            ret = false;
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(reader);
        }
        return ret;
    }

    private static final BufferedReader openListReader(Context context, FilePath listPath )
            throws IOException
    {
        // InputStreamReader without a charset decodes the list with the platform default charset.
        return toBufferedReader(new InputStreamReader(openAsset(context, listPath )));
    }

    private static final BufferedReader toBufferedReader(InputStreamReader inputStreamReader){
        return new BufferedReader( inputStreamReader );
    }
}
