def factorial(n):
    return 1 if n <= 1 else n * factorial(n - 1)

for n in range(1, 8):
    print(n, factorial(n))
