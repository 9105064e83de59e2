/*
 * Reveals the fragment's conflict view and fills its message label with one of thirty fixed tip
 * strings, picked at random on each call to run. The list is built again on every call and is
 * never empty, so random() always returns an entry. Repeated calls can show the same tip twice in
 * a row.
 */
package app.quiz3

import android.view.View
import kotlinx.coroutines.CoroutineScope

// Shows the conflict view together with a randomly picked English learning tip.
internal class TipsLoader(
    private val fragment: QuizRecordFragment
) {

    /**
     * Only touches views and never suspends, so callers must invoke it where view access is
     * allowed, which on Android means the main thread.
     */
    suspend fun run(scope: CoroutineScope) {
        // Visibility is set before the text, but both changes happen in the same call, so the user
        // sees them together.
        this.fragment.conflictView.setVisibility(View.VISIBLE)
        // random() picks evenly from the thirty entries. To add or remove tips, edit this list,
        // because nothing else counts or indexes it.
        this.fragment.lblConflictMessage.setText(
            listOf(
                "「久しぶり」は英語で「Long time no see.」。カジュアルなシーンでのあいさつに使ってみましょう。",
                "「Let's hit the books.」の意味は、「一生懸命勉強する」。今日も学習を頑張りましょう！",
                "「惜しい！」は英語で 「Close!」や「Almost!」。テストやスポーツなどで自分や周りの人を励ますときに使ってみましょう。",
                "「That sounds mouthwatering.」の意味は「おいしそう」。おいしそうなものを見てよだれが止まらないことを表しています。",
                "「quiet as a mouse」は、直訳すると「ネズミのように静か」ですが、「おとなしい」という比喩表現です。",
                "「ノートパソコン」は実は和製英語。膝（lap）の上（top）に乗せて使えることから、英語では「laptop」と言います。",
                "「ホチキス」はホチキスのメーカー名が由来となった和製英語。英語では「stapler」と言います。",
                "「サラリーマン」は実は和製英語。英語では「corporate employee」ですが、海外では業種を職業として伝えることが多いです。",
                "「コンセント」は実は和製英語。英語では「outlet」「socket」です。「outlet」はアメリカ英語、「socket」はイギリス英語です。",
                "「アルバイト」は、ドイツ語の「arbeit」という言葉が起源となった和製英語。英語では「part-time job」と言います。",
                "「クーラー」は実は和製英語。英語では「air conditioner」と言います。ちなみに「cooler」は、保冷バッグを指します。",
                "「レンジ」は実は和製英語。英語では「microwave」と言います。「レンジで温める」と言うときに動詞としても使えます。",
                "「コンビニ」は実は和製英語。英語では「convenience store」と言います。直訳すると便利（convenience）な店（store）です。",
                "「toilet」は一般的に便器そのものを指します。「お手洗い」の場所を尋ねたいときなどは「restroom」や「bathroom」を使います。",
                "会話中に言葉に詰まったときのために、「well」「I mean」などのつなぎ言葉「filler words」を使えるようにしておくと便利です。",
                "テストの点が悪くても、こつこつ学習を続けましょう！Let’s put a positive spin on it!（前向きにね！）",
                "「Help yourself.」は直訳すると、自分自身（yourself）を助けて（help）ですが、「遠慮しないで」という意味で使います。",
                "「I know」や「I agree」は「だよね」という意味で、相手の意見などに共感や同意するときに使えるフレーズです。",
                "「スマホ依存症」を英語で言うと「smartphone addiction」。単語に「addction」を付けると「～依存」という意味になります。",
                "「I’m off.」は、「帰るね」「もう行くね」という意味で、その場から離れるときに使える表現です。",
                "英語学習は、日々の積み重ねが大事です。I’ll do one step at a time.（少しずつ順番にやっていこう）",
                "「I am still hooked.」は「いまだにハマっています」という意味。ずっと夢中になれることがあるって、素敵ですね。",
                "「充電が長持ち」は英語で「The battery life is great.」。勉強に夢中で、充電切れとならないようご注意ください。",
                "頼りにされている人を表す「右腕」は、英語で「a right-hand person / man / woman」。「腕」ではなく「手」なのですね。",
                "英語で人差し指は「index finger」、中指は「middle finger」。皆さんはどの指でスマホに触れていますか？",
                "「ダイエットしなくちゃ！」を英語で言うと「I have to go on a diet!」。食べすぎや運動不足には注意したいですね。",
                "「Now it haunts me in my sleep.」は「眠っても頭から離れない」という意味。学んだ内容が頭から離れないよう、復習も忘れずに。",
                "携帯電話の「マナーモード」は英語で「on silent mode」。移動中は携帯電話のご利用マナーを守って、学習を進めてくださいね。",
                "I’ll get a cup of coffee to wake me up.（眠気覚ましにコーヒーでも入れよう） 適度に休みながら、学習を進めてくださいね。",
                "英語で「こつこつ」と言うときは、「untiringly （疲れずに）」や 「steadily」を使います。学んだ知識は、きっと役に立ちます。"
            ).random()
        )
    }
}
