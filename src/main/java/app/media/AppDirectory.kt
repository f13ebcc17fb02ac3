/*
 * Maps each DirType to a subfolder of the app's internal files directory, creating it when first
 * asked for; one lazily built instance keeps the base path.
 */
package app.media

import app.common.ViewUtils
import java.io.File

/**
 * 应用的目录
 * */
class AppDirectory(){

    private var baseDir:String = ""

    private object InstanceHolder {
        val instance = AppDirectory()
    }

    companion object{
        fun getInstance() = InstanceHolder.instance
    }

    enum class DirType(val folderName:String){
        images("appimages"),
        gift("gift"),
        audio("audio"),
        videos("videos"),
        files("files"),
        error("error"),
        cache("cache");
    }
    init {
        // Runs on the first getInstance call, so ViewUtils must already have a context by then.
        baseDir = ViewUtils.getContext().getFilesDir().absolutePath
    }

    fun getPathFile(dirEnum: DirType):File{
        return File(baseDir,dirEnum.folderName).also {
            //文件夹不存在，创建文件夹
            if(!it.exists()){
                // mkdir makes only the last folder level and its result is ignored; the File is
                // returned either way.
                it.mkdir()
            }
        }
    }

    /**
     * 获取文件夹绝对路径
     * */
    fun getDirPath(dirEnum: DirType):String{
        return getPathFile(dirEnum).path
    }
}
