// Stand-in for emoji-twitter, which no registry serves: one category of two emoji.
package com.vanniktech.emoji.twitter

import com.vanniktech.emoji.EmojiProvider
import com.vanniktech.emoji.emoji.*

class TwitterEmojiProvider : EmojiProvider {
    // One category with zero resource ids; the library returns many.
    override fun getCategories() = arrayOf<EmojiCategory>(object : EmojiCategory {
        override fun getEmojis() = arrayOf(Emoji(0x1F600, arrayOf("grinning"), 0, false), Emoji(0x2764, arrayOf("heart"), 0, false))
        override fun getIcon() = 0
        override fun getCategoryName() = 0
    })
}
