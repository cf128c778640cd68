package com.zaldenix.toelflistening.protocol;

/** Protocol 200064 answers in the form of 20006. */
public class BlogListResponseNew extends BlogListResponse {
}
