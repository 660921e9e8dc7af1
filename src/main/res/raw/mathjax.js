// mathjax
