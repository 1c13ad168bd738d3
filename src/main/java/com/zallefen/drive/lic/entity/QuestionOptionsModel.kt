/*
 * One answer option, linked to its question through questionId.
 */
package com.zallefen.drive.lic.entity

class QuestionOptionsModel {
    var id: Long = 0

    //问题选项标识
    var sn = ""
    //问题选项的名称
    var name = ""
    //问题ID
    var questionId: Long = 0
}
