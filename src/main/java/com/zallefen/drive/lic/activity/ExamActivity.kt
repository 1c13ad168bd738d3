/*
 * Runs a question-by-question practice exam for one subject and type: questions are loaded from
 * LocalDatabase on a worker thread, then shown one at a time by index. The shared state is
 * mQuestions, the index current, and each QuestionModel's currentAnswer and isDone, which persist
 * while moving back and forth so revisited questions redraw their earlier state. Single-choice
 * questions are graded on the first tap, while multi-choice questions collect toggles until
 * Submit. Moving forward always renders through onAdClosed, and users who are not VIP are held to
 * the first freeQuestionCount questions and sent to showAdOrLogin.
 */
package com.zallefen.drive.lic.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.util.UserManager
import com.zallefen.drive.lic.ad.AdActivity
import com.zallefen.drive.lic.entity.QuestionModel
import com.zallefen.drive.lic.storage.LocalDatabase
import kotlinx.android.synthetic.main.activity_exam.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

@SuppressLint("SetTextI18n")
class ExamActivity : AdActivity() {
    /**
     * Assigned on the worker thread in loadQuestionsAsync; every handler and renderQuestion index
     * it by current, so none of them may run before the load finishes, which the uncancelable
     * loading dialog covers.
     */
    private lateinit var mQuestions: List<QuestionModel>
    private var current = 0
    /**
     * Number of questions a user who is not VIP may open; with 3, indices 0 to 2 are reachable and
     * a move to 3 is pulled back to 2.
     */
    private var freeQuestionCount = 3

    override fun onAdClosed() {
        super.onAdClosed()
        // This is also the normal path for Next, and posting to qib_next queues the render on the
        // UI thread.
        qib_next.post {
            renderQuestion()
        }
    }

    override fun init() {
        val subject = intent.getStringExtra("Subject")
        val type = intent.getStringExtra("Type")

        // Both extras are required, and the screen closes at once without them.
        if (subject.isNullOrEmpty() || type.isNullOrEmpty()) {
            finish()
            return
        }

        topBar.setTitle(type)
        topBar.addLeftBackImageButton().setOnClickListener(this::onCloseClicked)

        showBannerAd(bannerView)

        setOptionClickListener(cl_a, iv_options_a, "A")

        setOptionClickListener(cl_b, iv_options_b, "B")

        setOptionClickListener(cl_c, iv_options_c, "C")

        setOptionClickListener(cl_d, iv_options_d, "D")

        qib_submit.setOnClickListener(this::onSubmitClicked)

        // The exam starts at index 0, so Previous begins disabled; Next is enabled only once the
        // list size is known.
        qib_pre.isEnabled = false
        qib_pre.setOnClickListener(this::onPreviousClicked)
        qib_next.setOnClickListener(this::onNextClicked)

        // Posting runs the load after init returns, from the UI thread's message queue.
        topBar.post {
            loadQuestionsAsync(subject, type)
        }
    }

    private fun onCloseClicked(view: View?) = finish()

    private fun onSubmitClicked(view: View?) {
        val question = mQuestions[current]

        if (question.currentAnswer.isEmpty()) {
            showErrorTip(topBar, "您还未答题")
            return
        }

        question.isDone = true

        // isDone was set just above, so this always hides Submit once an answer is given.
        qib_submit.visibility = if (question.isDone) View.GONE else View.VISIBLE
        setOptionsEnabled(false)
        ll_answer.visibility = View.VISIBLE

        // Grading in showAnswerResult is an exact string match of currentAnswerString against
        // answer.
        showAnswerResult(question.answer, question.currentAnswerString)
    }

    private fun onPreviousClicked(view: View?) {
        // Previous is disabled at index 0, so this handler only runs from index 1 or higher.
        --current
        if (current == 0) {
            qib_pre.isEnabled = false
        }
        qib_next.isEnabled = true
        renderQuestion()
    }

    private fun onNextClicked(view: View?) {
        ++current
        // Next is disabled on the last index (from the load on, for a list of one question or
        // none), so current never passes mQuestions.size - 1 by this path.
        if (current == mQuestions.size - 1) {
            qib_next.isEnabled = false
        }
        qib_pre.isEnabled = true

        // Users without access are limited to the first free questions
        if (!UserManager.getInstance().isVip() && current > freeQuestionCount - 1) {
            current = freeQuestionCount - 1
            qib_next.isEnabled = true
            showAdOrLogin()
            return
        }

        // Renders the new index through the same path used after an ad closes.
        onAdClosed()
    }

    private fun loadQuestionsAsync(subject: String, type: String) {
        showUncancelableLoading("")
        // Questions are queried off the main thread, then rendered on the UI thread
        thread {
            val list: List<QuestionModel> = LocalDatabase.getQuestions(subject, type)
            // Written on the worker thread; the UI thread reads it only inside the runOnUiThread
            // block below.
            this.mQuestions = list
            runOnUiThread {
                dismissLoadingDialog()
                // With zero or one question, Next stays disabled; with zero, renderQuestion's
                // range check draws nothing.
                qib_next.isEnabled = list.size > 1
                renderQuestion()
            }
        }
    }

    private fun setOptionsEnabled(enabled: Boolean) {
        cl_a.isEnabled = enabled
        cl_b.isEnabled = enabled
        cl_c.isEnabled = enabled
        cl_d.isEnabled = enabled
    }

    private fun setOptionClickListener(layout: ConstraintLayout, optionImg: ImageView, answer: String) {
        layout.setOnClickListener { onOptionSelected(answer, optionImg, it) }
    }

    private fun onOptionSelected(answer: String, optionImg: ImageView, view: View?) {
        val question = mQuestions[current]

        // Choice 1 is single-choice and is graded on this first tap; any other value toggles the
        // letter in currentAnswer until Submit.
        if (question.choice == 1) {
            question.isDone = true
            question.currentAnswer.add(answer)

            setOptionsEnabled(false)
            ll_answer.visibility = View.VISIBLE

            showAnswerResult(question.answer, answer)
        } else {
            if (question.currentAnswer.contains(answer)) {
                question.currentAnswer.remove(answer)
                optionImg.setImageResource(R.drawable.ic_unchecked)
            } else {
                question.currentAnswer.add(answer)
                optionImg.setImageResource(R.drawable.ic_checked)
            }
        }
    }

    /**
     * key is the correct answer and value is the user's. Example: key "AC" and value "AB" mark A
     * and C correct, mark B as wrong, and show red text.
     */
    private fun showAnswerResult(key: String, value: String) {
        if (key.contains("A")) {
            iv_options_a.setImageResource(R.drawable.ic_hawk)
        }
        if (key.contains("B")) {
            iv_options_b.setImageResource(R.drawable.ic_hawk)
        }
        if (key.contains("C")) {
            iv_options_c.setImageResource(R.drawable.ic_hawk)
        }
        if (key.contains("D")) {
            iv_options_d.setImageResource(R.drawable.ic_hawk)
        }
        if (key == value) {
            tv_answer.text = "正确，正确答案为：$key"
            tv_answer.setTextColor(Color.GREEN)
        } else {
            tv_answer.text = "错误，正确答案为：$key"

            // Only chosen letters that are not in the key get the wrong mark, so correct letters
            // the user missed keep their correct mark.
            if (value.contains("A") && !key.contains("A")) {
                iv_options_a.setImageResource(R.drawable.ic_remove)
            }
            if (value.contains("B") && !key.contains("B")) {
                iv_options_b.setImageResource(R.drawable.ic_remove)
            }
            if (value.contains("C") && !key.contains("C")) {
                iv_options_c.setImageResource(R.drawable.ic_remove)
            }
            if (value.contains("D") && !key.contains("D")) {
                iv_options_d.setImageResource(R.drawable.ic_remove)
            }
            tv_answer.setTextColor(Color.RED)
        }
    }

    private fun renderQuestion() {
        // The range check keeps an empty list or an out-of-range index from throwing; in that case
        // nothing is drawn.
        if (current < mQuestions.size && current >= 0) {
            val model = mQuestions[current]
            tv_question.text = Html.fromHtml(getQuestionTypeLabel(model.choice) + model.question,
                    Html.ImageGetter { source ->
                        val drawable = LevelListDrawable()
                        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val d = BitmapDrawable(context.resources, resource)
                                drawable.addLevel(1, 1, d)
                                // Shown at half size: a 400x300 bitmap is drawn in 200x150 bounds.
                                drawable.setBounds(0, 0, resource.width / 2, resource.height / 2)
                                drawable.setLevel(1)
                                tv_question.invalidate()
                                // Reassigning the text makes the TextView lay out again, so the
                                // new drawable bounds take effect.
                                tv_question.text = tv_question.text
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                        drawable
                    }, null)

            // C and D are hidden first and shown again only when the options list has a third or
            // fourth entry; entries past the fourth are ignored.
            cl_c.visibility = View.GONE
            cl_d.visibility = View.GONE

            // Check marks are restored from currentAnswer, so a revisited question shows its
            // earlier selections.
            if (model.currentAnswer.contains("A")) {
                iv_options_a.setImageResource(R.drawable.ic_checked)
            } else {
                iv_options_a.setImageResource(R.drawable.ic_unchecked)
            }

            if (model.currentAnswer.contains("B")) {
                iv_options_b.setImageResource(R.drawable.ic_checked)
            } else {
                iv_options_b.setImageResource(R.drawable.ic_unchecked)
            }

            if (model.currentAnswer.contains("C")) {
                iv_options_c.setImageResource(R.drawable.ic_checked)
            } else {
                iv_options_c.setImageResource(R.drawable.ic_unchecked)
            }

            if (model.currentAnswer.contains("D")) {
                iv_options_d.setImageResource(R.drawable.ic_checked)
            } else {
                iv_options_d.setImageResource(R.drawable.ic_unchecked)
            }

            model.options.forEachIndexed { i, option ->
                when {
                    i == 0 -> tv_options_a.text = "${option.sn}、${option.name}"
                    i == 1 -> tv_options_b.text = "${option.sn}、${option.name}"
                    i == 2 -> {
                        cl_c.visibility = View.VISIBLE
                        tv_options_c.text = "${option.sn}、${option.name}"
                    }
                    i == 3 -> {
                        cl_d.visibility = View.VISIBLE
                        tv_options_d.text = "${option.sn}、${option.name}"
                    }
                }
            }

            // Answered questions are locked and their result is redrawn; Submit appears only for
            // unanswered questions with choice 2.
            setOptionsEnabled(!model.isDone)
            qib_submit.visibility = if (!model.isDone && model.choice == 2) View.VISIBLE else View.GONE
            ll_answer.visibility = if (model.isDone) View.VISIBLE else View.GONE

            tv_analysis.text = model.analysis

            if (model.isDone) {
                showAnswerResult(model.answer, model.currentAnswerString)
            }

            // One-based position, for example "3/50" at index 2.
            tv_position.text = "${current + 1}/${mQuestions.size}"
        }
    }

    private fun getQuestionTypeLabel(choice: Int): String =
            if (choice == 1) "（单选题）" else "（多选题）"

    override fun getLayoutId(): Int = R.layout.activity_exam

    companion object LAUNCHER {
        /**
         * The extras are put under the keys "Subject" and "Type" that init reads, and a null
         * context starts nothing.
         */
        fun start(context: Context?, subject: String, type: String) {
            context?.startActivity<ExamActivity>(
                    "Subject" to subject,
                    "Type" to type
            )
        }
    }
}
