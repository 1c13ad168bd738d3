/*
 * Plain mutable holder for an icon's id, image path, title and type.
 */
package com.zallefen.drive.lic.entity

class IconModel {
    var id : Long = 0
    //图片路径
    var path = ""
    //标题
    var title = ""
    var type = 0
}
