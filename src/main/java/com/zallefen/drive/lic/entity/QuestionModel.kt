/*
 * Holds one quiz question, its options, its stored answer and the answers the user picked. Callers
 * fill currentAnswer, and currentAnswerString reads it back as one string.
 */
package com.zallefen.drive.lic.entity

class QuestionModel {
    //ID
    var id: Long = 0
    //提交的答案
    val currentAnswer: ArrayList<String>

    //问题类型
    var type = ""
    //题目科目
    var subject = ""
    //供选选项数量
    var choice = 1
    //单或多选题答案
    var answer = ""
    //问题内容
    var question = ""
    //问题解析
    var analysis = ""
    //供选选项
    val options: ArrayList<QuestionOptionsModel> = ArrayList<QuestionOptionsModel>()

    //是否完成
    var isDone = false

    //排序后以逗号连接的答案
    val currentAnswerString: String
        get() {
            val buffer = StringBuffer()
            // An empty selection gives an empty string, not a lone comma.
            if (currentAnswer.isEmpty()) return ""
            if (currentAnswer.size > 1) {
                // Sorts currentAnswer in place, so reading the getter also reorders the list;
                // ["C","A"] becomes ["A","C"].
                currentAnswer.sortWith( Comparator<String> { a, b ->
                    a.compareTo(b)
                })
            }
            for (i in currentAnswer.indices) {
                buffer.append(currentAnswer[i])
                // The comma goes only between items, so ["A","C"] gives "A,C".
                if (i < currentAnswer.size - 1) buffer.append(",")
            }
            return buffer.toString()
        }

    init {
        currentAnswer = ArrayList<String>()
    }
}
