/*
 * Three outcomes shared by the UploadState variants: retry, success or failure.
 */
package com.belvito.fileuploadlibrary.model

enum class UploadStatus { RETRY, SUCCESS, FAILED }
