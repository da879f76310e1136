/*
 * Holds one channel's listing data (category, name, stream and logo URLs, guide id, tag, favourite
 * flag and sort position) as a serializable value that sorts by position and matches other
 * channels by name alone.
 */
package app.data;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.Serializable;

import util.StringHelper;

public final class Channel implements Serializable, Comparable {
   public String category;
   public String epgId;
   public boolean favorite;
   public String logoUrl;
   public String name;
   public int order;
   public String tag;
   public String url;

   public Channel() {
      new ArrayMap();
   }

   @Override
   public final int compareTo(Object other) {
      // Sorts ascending by order: order 2 against order 5 gives -3, so the first channel comes
      // earlier.
      return this.order - ((Channel)other).order;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = false;
      if(other != null) {
         Channel channel = (Channel)other;
         // Only a non-empty name can match, so a channel with a null or empty name equals nothing,
         // not even itself; all other fields are ignored.
         if(!TextUtils.isEmpty(this.name) && this.name.equals(channel.name)) {
            same = true;
         }
      }

      return same;
   }

   @Override
   public final String toString() {
      return StringHelper.buildPair("[Chal:", " category=").append(this.category).append(" name=").append(this.name).append(" url=").append(this.url).append(" isFav=").append(this.favorite).append("]").toString();
   }
}
