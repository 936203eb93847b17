/*
 * A FilterResult holding a title and a summary; only the summary has a getter in this class.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;

public class TextFilterResult extends FilterResult
{
  private String summary;
  private String title;

  public String getSummary()
  {
    return this.summary;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
